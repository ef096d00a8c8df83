-- Sample Bible dictionary (Portuguese): served as /bd/dicionario_pt.zip, a zip holding dicionario_pt.mp3 (this table).
-- The app attaches the file under the catalogue's table-name "dicionario" and reads the table of that name.
-- Entry 3 (Arca) has an image served by the content server; the others have none.
CREATE TABLE dicionario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT, imagem TEXT);
INSERT INTO dicionario VALUES (1, 'false', 'Abraão', 'Patriarca do povo de Israel, chamado por Deus para sair de Ur dos caldeus. Pai de Isaque e avô de Jacó.', NULL);
INSERT INTO dicionario VALUES (2, 'false', 'Aliança', 'Pacto ou acordo. Na Bíblia, o compromisso de Deus com o seu povo, como a aliança com Noé, com Abraão e a nova aliança em Cristo.', NULL);
INSERT INTO dicionario VALUES (3, 'false', 'Arca', 'Grande embarcação construída por Noé para salvar a sua família e os animais do dilúvio.', 'http://127.0.0.1:8585/app/images/dicionario/arca.png');
INSERT INTO dicionario VALUES (4, 'false', 'Belém', 'Cidade de Judá onde nasceu o rei Davi e onde nasceu Jesus.', NULL);
INSERT INTO dicionario VALUES (5, 'false', 'Éden', 'Jardim plantado por Deus, onde foram postos Adão e Eva.', NULL);
INSERT INTO dicionario VALUES (6, 'false', 'Graça', 'Favor que Deus concede sem que o ser humano o mereça.', NULL);
