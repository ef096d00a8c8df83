-- Sample Bible dictionary (English), named by dictionaries-en.json (table-name "dicionario", "Bible Dictionary"):
-- served as /bd/dicionario_en.zip, a zip holding dicionario_en.mp3 (this table). Entry 2 (Ark) has an image served by
-- the content server; the others have none.
CREATE TABLE dicionario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT, imagem TEXT);
INSERT INTO dicionario VALUES (1, 'false', 'Abraham', 'Patriarch of the people of Israel, called by God to leave Ur of the Chaldees. Father of Isaac and grandfather of Jacob.', NULL);
INSERT INTO dicionario VALUES (2, 'false', 'Ark', 'Great vessel built by Noah to save his family and the animals from the flood.', 'http://127.0.0.1:8585/app/images/dicionario/arca.png');
INSERT INTO dicionario VALUES (3, 'false', 'Bethlehem', 'Town of Judah where King David was born and where Jesus was born.', NULL);
INSERT INTO dicionario VALUES (4, 'false', 'Covenant', 'A pact or agreement. In the Bible, the promise of God to his people, as the covenant with Noah, with Abraham and the new covenant in Christ.', NULL);
INSERT INTO dicionario VALUES (5, 'false', 'Eden', 'Garden planted by God, where Adam and Eve were put.', NULL);
INSERT INTO dicionario VALUES (6, 'false', 'Grace', 'Favour that God gives without man deserving it.', NULL);
