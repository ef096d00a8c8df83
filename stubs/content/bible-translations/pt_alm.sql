-- Sample translation "pt ALM": João Ferreira de Almeida, public-domain wording.
-- Served as /bible-translations/pt_alm.jpg, a zip holding pt_alm.mp3 (this table).
-- Books (Livro ids): 1 Gênesis, 19 Salmos, 43 João, 46 1 Coríntios.
-- Verses: Gênesis 1:1-5 and 2:1-3, Salmos 23:1-6, João 3:1-3 and 3:16-17, 1 Coríntios 13:1-7 and 13:13.
CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT);
INSERT INTO versiculo VALUES (1, 1, 1, 1, 'No princípio, criou Deus os céus e a terra.');
INSERT INTO versiculo VALUES (2, 1, 1, 2, 'E a terra era sem forma e vazia; e havia trevas sobre a face do abismo; e o Espírito de Deus se movia sobre a face das águas.');
INSERT INTO versiculo VALUES (3, 1, 1, 3, 'E disse Deus: Haja luz. E houve luz.');
INSERT INTO versiculo VALUES (4, 1, 1, 4, 'E viu Deus que era boa a luz; e fez Deus separação entre a luz e as trevas.');
INSERT INTO versiculo VALUES (5, 1, 1, 5, 'E Deus chamou à luz Dia; e às trevas chamou Noite. E foi a tarde e a manhã: o dia primeiro.');
INSERT INTO versiculo VALUES (6, 1, 2, 1, 'Assim os céus, e a terra, e todo o seu exército foram acabados.');
INSERT INTO versiculo VALUES (7, 1, 2, 2, 'E, havendo Deus acabado no dia sétimo a sua obra, que tinha feito, descansou no sétimo dia de toda a sua obra, que tinha feito.');
INSERT INTO versiculo VALUES (8, 1, 2, 3, 'E abençoou Deus o dia sétimo e o santificou; porque nele descansou de toda a sua obra, que Deus criara e fizera.');
INSERT INTO versiculo VALUES (9, 19, 23, 1, 'O SENHOR é o meu pastor; nada me faltará.');
INSERT INTO versiculo VALUES (10, 19, 23, 2, 'Deitar-me faz em verdes pastos, guia-me mansamente a águas tranquilas.');
INSERT INTO versiculo VALUES (11, 19, 23, 3, 'Refrigera a minha alma; guia-me pelas veredas da justiça, por amor do seu nome.');
INSERT INTO versiculo VALUES (12, 19, 23, 4, 'Ainda que eu andasse pelo vale da sombra da morte, não temeria mal algum, porque tu estás comigo; a tua vara e o teu cajado me consolam.');
INSERT INTO versiculo VALUES (13, 19, 23, 5, 'Preparas uma mesa perante mim na presença dos meus inimigos, unges a minha cabeça com óleo, o meu cálice transborda.');
INSERT INTO versiculo VALUES (14, 19, 23, 6, 'Certamente que a bondade e a misericórdia me seguirão todos os dias da minha vida; e habitarei na Casa do SENHOR por longos dias.');
INSERT INTO versiculo VALUES (15, 43, 3, 1, 'E havia entre os fariseus um homem chamado Nicodemos, príncipe dos judeus.');
INSERT INTO versiculo VALUES (16, 43, 3, 2, 'Este foi ter de noite com Jesus e disse-lhe: Rabi, bem sabemos que és mestre vindo de Deus, porque ninguém pode fazer estes sinais que tu fazes, se Deus não for com ele.');
INSERT INTO versiculo VALUES (17, 43, 3, 3, 'Jesus respondeu e disse-lhe: Na verdade, na verdade te digo que aquele que não nascer de novo não pode ver o Reino de Deus.');
INSERT INTO versiculo VALUES (18, 43, 3, 16, 'Porque Deus amou o mundo de tal maneira que deu o seu Filho unigênito, para que todo aquele que nele crê não pereça, mas tenha a vida eterna.');
INSERT INTO versiculo VALUES (19, 43, 3, 17, 'Porque Deus enviou o seu Filho ao mundo não para que condenasse o mundo, mas para que o mundo fosse salvo por ele.');
INSERT INTO versiculo VALUES (20, 46, 13, 1, 'Ainda que eu falasse as línguas dos homens e dos anjos e não tivesse caridade, seria como o metal que soa ou como o sino que tine.');
INSERT INTO versiculo VALUES (21, 46, 13, 2, 'E ainda que tivesse o dom de profecia, e conhecesse todos os mistérios e toda a ciência, e ainda que tivesse toda a fé, de maneira tal que transportasse os montes, e não tivesse caridade, nada seria.');
INSERT INTO versiculo VALUES (22, 46, 13, 3, 'E ainda que distribuísse toda a minha fortuna para sustento dos pobres, e ainda que entregasse o meu corpo para ser queimado, e não tivesse caridade, nada disso me aproveitaria.');
INSERT INTO versiculo VALUES (23, 46, 13, 4, 'A caridade é sofredora, é benigna; a caridade não é invejosa; a caridade não trata com leviandade, não se ensoberbece,');
INSERT INTO versiculo VALUES (24, 46, 13, 5, 'não se porta com indecência, não busca os seus interesses, não se irrita, não suspeita mal;');
INSERT INTO versiculo VALUES (25, 46, 13, 6, 'não folga com a injustiça, mas folga com a verdade;');
INSERT INTO versiculo VALUES (26, 46, 13, 7, 'tudo sofre, tudo crê, tudo espera, tudo suporta.');
INSERT INTO versiculo VALUES (27, 46, 13, 13, 'Agora, pois, permanecem a fé, a esperança e a caridade, estas três; mas a maior destas é a caridade.');
